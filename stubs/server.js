// Stand-in for the game server, which is not rebuilt here: socket.io 4 over HTTPS on 127.0.0.1:8081 for
// www.server.example (certificate made by start.sh). It logs the client's Origin; on `handshake` {location} it
// answers `handshake` true and a `data` event {action, data} that hands the location back. Nothing else.
const fs = require('fs');
const server = require('https').createServer({
    key: fs.readFileSync(__dirname + '/key.pem'),
    cert: fs.readFileSync(__dirname + '/cert.pem')
});
const io = require('socket.io')(server);

io.on('connection', (socket) => {
    console.log('connection, Origin:', socket.handshake.headers.origin);
    socket.on('handshake', (data) => {
        console.log('handshake', data);
        socket.emit('handshake', true);
        socket.emit('data', {action: 'handshake', data: {location: data.location}});
    });
});

server.listen(8081, '127.0.0.1', () => console.log('stand-in game server on https://127.0.0.1:8081'));
